/*
 * Runs a disk cache in which an Editor writes each entry to a temporary file; getSnapshot sees the
 * entry only after a successful complete renames that file to its key, for example "a.tmp" to "a".
 */
package cache

import java.io.File

/** Entries are files in [directory], named by their keys. */
class DiskCache(val directory: File) {
    fun getSnapshot(key: String): File? = File(directory, key).takeIf { it.isFile }
}

class Entry(val key: String)

/** The editor's [file] becomes the entry once [complete] succeeds. */
class Editor(val cache: DiskCache, val entry: Entry) {
    val file = File(cache.directory, entry.key + ".tmp")

    fun complete(success: Boolean) {
        if (success) file.renameTo(File(cache.directory, entry.key)) else file.delete()
    }
}

class SnapshotResult(val item: File)
