/*
 * One downloadable file listed in an AddOnDetail's files.
 */
package com.synotra.modsforminecraft.models

data class FileDetail(val filename: String, val downloadName: String)
