/*
 * Immutable value recording a poll count. Equality, hashing and the text form depend only on
 * times.
 */
package com.nordadex.kmp.networking.request;


public final class PollingState {
   public final int times;

   public PollingState(int times) {
      this.times = times;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PollingState)) {
         return false;
      } else {
         PollingState state = (PollingState)other;
         return this.times == state.times;
      }
   }

   @Override
   public int hashCode() {
      // Integer.hashCode returns the value itself, so times 3 hashes to 3 and prints as
      // Polling(times=3).
      return Integer.hashCode(this.times);
   }

   @Override
   public String toString() {
      return new StringBuilder("Polling(times=").append(this.times).append(')').toString();
   }
}
