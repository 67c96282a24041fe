package HashHelpers;

/**
 * One step of a value class's hashCode: adds the next field's hash to the running result and
 * multiplies by the prime, as in {@code (result + hash(value)) * multiplier}.
 */
public final class HashCombiner {
    private HashCombiner() {
    }

    public static int combine(int value, int result, int multiplier) {
        return (result + Integer.hashCode(value)) * multiplier;
    }
}
