package kotlinx.coroutines.flow;

/**
 * Marker that the app's flow holder classes declare; it adds no members.
 */
public interface e<T> {
}
