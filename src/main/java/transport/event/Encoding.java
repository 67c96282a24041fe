/*
 * Value type naming an encoding, with equality and hash based only on that name.
 */
package transport.event;

public final class Encoding {
    public final String name;

    public Encoding(String str) {
        // Rejecting null here lets equals and hashCode call the name's methods without checks.
        if (str == null) {
            throw new NullPointerException("name is null");
        }
        this.name = str;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }
        String str = ((Encoding) obj).name;
        return this.name.equals(str);
    }

    @Override
    public int hashCode() {
        // Equal names give equal hashes, which keeps this consistent with equals.
        return 1000003 ^ this.name.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Encoding{name=\"");
        return android.support.v4.media.d_2.a(this.name, "\"}", stringBuilder);
    }
}
