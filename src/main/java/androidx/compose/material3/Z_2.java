package androidx.compose.material3;

/**
 * The app's R8 string-concatenation outline named by its callers (PushDispatcher, SystemUtils2,
 * CameraImageTask, RetouchLambdaDispatcher): joins three strings, a null one as "null".
 */
public final class Z_2 {
    private Z_2() {
    }

    public static String a(String first, String second, String third) {
        StringBuilder sb = new StringBuilder();
        sb.append(first);
        sb.append(second);
        sb.append(third);
        return sb.toString();
    }
}
