package app.ar;

public final class ArManagerMarker {}
