package detect

/**
 * A detection job binding one clip (or the PIP) to a detector: the detectors' ClipDetectionRange,
 * posted through BaseDetector.addJob.
 */
typealias BindJob = app.detection.ClipDetectionRange
