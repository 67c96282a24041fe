package com.telravel.sdk.model

/** Jira 上报配置（Release noop 兼容）；no-op 版本不上报。 */
class JiraConfig
