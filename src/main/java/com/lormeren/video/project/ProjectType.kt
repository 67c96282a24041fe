package com.lormeren.video.project

/** Type of a project. */
public enum class ProjectType {
    Task,
    Draft
}
