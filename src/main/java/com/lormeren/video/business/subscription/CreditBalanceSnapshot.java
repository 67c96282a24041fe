/*
 * Immutable value holding three credit counts. Equality compares all three fields, the hash is
 * built from the same fields, and toString labels them meidou, meiye and total.
 */
package com.lormeren.video.business.subscription;

import androidx.compose.runtime.snapshots.r_2;

public final class CreditBalanceSnapshot {
    public final long premiumCredits;
    public final long bonusCredits;
    /**
     * Stored exactly as given. The constructor does not check that it equals premiumCredits plus
     * bonusCredits, and it does not reject negative values.
     */
    public final long totalCredits;

    public CreditBalanceSnapshot(long premiumCredits, long bonusCredits, long totalCredits) {
        this.premiumCredits = premiumCredits;
        this.bonusCredits = bonusCredits;
        this.totalCredits = totalCredits;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CreditBalanceSnapshot)) {
            return false;
        }
        CreditBalanceSnapshot creditBalanceSnapshot = (CreditBalanceSnapshot) obj;
        return this.premiumCredits == creditBalanceSnapshot.premiumCredits && this.bonusCredits == creditBalanceSnapshot.bonusCredits && this.totalCredits == creditBalanceSnapshot.totalCredits;
    }

    @Override
    public final int hashCode() {
        // Combines the fields as (hash(premium) * 31 + hash(bonus)) * 31 + hash(total). For 1, 2
        // and 3 that gives (31 + 2) * 31 + 3 = 1026, and equal snapshots always give equal hashes.
        return Long.hashCode(this.totalCredits) + (Long.hashCode(this.bonusCredits) + Long.hashCode(this.premiumCredits) * 31) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = r_2.a(this.premiumCredits, "CreditBalanceSnapshot(meidou=", ", meiye=");
        sb.append(this.bonusCredits);
        sb.append(", total=");
        sb.append(this.totalCredits);
        sb.append(")");
        return sb.toString();
    }
}
