/*
 * Lets the caller choose where a release Runnable runs, since an implementation decides how to
 * execute it.
 */
package com.renvozo.mtplayer;

public abstract interface IReleaseHandler
{
  public abstract void execute(Runnable runnable);
}
