package androidx.compose.animation;

public abstract class E_2 implements androidx.compose.ui.layout.p_2 {
    /**
     * Passes size straight to the measurable. These overrides are final, so implementers keep
     * this.
     */
    @Override
    public final int A(androidx.compose.ui.node.D_2 scope, androidx.compose.ui.layout.h_2 measurable, int size) {
        return measurable.e(size);
    }

    @Override
    public final int c(androidx.compose.ui.node.D_2 scope, androidx.compose.ui.layout.h_2 measurable, int size) {
        return measurable.J(size);
    }

    @Override
    public final int w(androidx.compose.ui.node.D_2 scope, androidx.compose.ui.layout.h_2 measurable, int size) {
        return measurable.D(size);
    }

    @Override
    public final int z(androidx.compose.ui.node.D_2 scope, androidx.compose.ui.layout.h_2 measurable, int size) {
        return measurable.K(size);
    }
}
