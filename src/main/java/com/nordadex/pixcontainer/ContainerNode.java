package com.nordadex.pixcontainer;

/**
 * Base node type. The visible field starts false until it is set.
 */
public class ContainerNode {
   public boolean visible;

   // Does nothing by default; subclasses may override.
   public void reset() {
   }
}
