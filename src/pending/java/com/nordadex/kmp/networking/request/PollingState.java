package com.nordadex.kmp.networking.request;

import androidx.activity.b_2;

/**
 * Immutable polling counter. Any int is accepted, including zero and negatives.
 */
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
      // Integer.hashCode returns the value itself, so times 3 hashes to 3.
      return Integer.hashCode(this.times);
   }

   @Override
   public String toString() {
      return b_2.a(new StringBuilder("Polling(times="), this.times, ')');
   }
}
