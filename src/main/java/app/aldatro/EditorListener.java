/*
 * Callbacks an editor sends once it is prepared and when its size changes.
 */
package app.aldatro;

public interface EditorListener {

    void onPrepared();

    // 检测到宽高发生改变, 通知
    void onSizeChanged(int width, int height);
}
