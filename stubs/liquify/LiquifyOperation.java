// Stand-in for the beauty (aurora) engine's liquify operation (liquify.LiquifyOperation), the
// parameters of one liquify stroke that the engine's native library reads, which no registry
// serves: style, center, move point, radius and strength.
package liquify;

public class LiquifyOperation {
    public int style;
    public float centerX;
    public float centerY;
    public float movePointX;
    public float movePointY;
    public float movePointZ;
    public float movePointW;
    public float radius;
    public float strength;
}
