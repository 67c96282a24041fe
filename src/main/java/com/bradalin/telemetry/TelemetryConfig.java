/*
 * Declares an empty final class with no members beyond the implicit constructor.
 */
package com.bradalin.telemetry;

public final class TelemetryConfig {
}
