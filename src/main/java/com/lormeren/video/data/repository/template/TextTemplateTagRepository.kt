package com.lormeren.video.data.repository.template

/**
 * The text template material repository whose download steps the template continuations belong
 * to; they only keep a reference to it.
 */
internal class TextTemplateTagRepository
