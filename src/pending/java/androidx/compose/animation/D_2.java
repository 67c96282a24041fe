package androidx.compose.animation;

public abstract class D_2 extends androidx.compose.ui.h_2.c_2 implements androidx.compose.ui.node.v_2 {
    /**
     * Each override passes size to the measurable unchanged. They are final, so subclasses cannot
     * change this.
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
