package app.nativelib;

public final class LibraryNameDecoder {
  // Mirrors each code within the lowercase alphabet.
  public static String decode(int[] codes) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0, len = codes.length; i < len; i++) {
      // Example: 97 ('a') becomes 122 ('z'), and 122 becomes 97.
      sb.append((char) (122 - (codes[i] - 97)));
    }
    return sb.toString();
  }
}
