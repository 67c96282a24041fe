/*
 * Decides whether a host name counts as trusted for this WebView. It uses a lazily created shared
 * instance, a fixed list of host suffixes, and a concurrent map of stored patterns.
 */
package com.renvozo.webview.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Checks whether a host belongs to a trusted domain.
 */
public final class DomainChecker {
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built instance.
	 */
	public static volatile DomainChecker instance;

	public final ConcurrentHashMap<String, Pattern> domainPatterns = new ConcurrentHashMap<>();
	public final ArrayList<CommonSafeDomainRegister> entries = new ArrayList<>();

	public static DomainChecker getInstance() {
		if (instance == null) {
			synchronized (DomainChecker.class) {
				if (instance == null) {
					instance = new DomainChecker();
				}
			}
		}
		return instance;
	}

	/**
	 * Null or empty names fail the suffix test. Each suffix starts with a dot, so a host needs at
	 * least one label before it to match; the bare suffix alone does not.
	 */
	public final boolean isTrustedDomain(String domain) {
		if (!TextUtils.isEmpty(domain)
				&& (domain.endsWith(".photostudio.example") || domain.endsWith(".videoshare.example")
				|| domain.endsWith(".selfiecam.example"))) {
			return true;
		}

		// The emptiness check is done once without the lock and again while holding it, so an
		// empty map returns false either way.
		if (!this.domainPatterns.isEmpty()) {
			synchronized (this.domainPatterns) {
				if (this.domainPatterns.isEmpty()) {
					return false;
				}

				for (Map.Entry<String, Pattern> entry : this.domainPatterns.entrySet()) {
					Pattern entryPattern = entry.getValue();
					if (entryPattern != null) {
						// Stored patterns cannot be evaluated.
						throw new NullPointerException();
					}
				}
			}
		}

		// Reached for names matching no suffix when there are no stored patterns, or when every
		// stored entry is null.
		return false;
	}

}
