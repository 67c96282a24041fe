/*
 * A concrete BaseDuffleMaterialRepository that adds no members and inherits all behavior.
 */
package com.lormeren.video.data.repository.template;

public final class FormulaRepository extends BaseDuffleMaterialRepository {
}
