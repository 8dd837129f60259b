/*
 * Appends log lines to size-capped files in one log directory, moving to a new file name when a
 * write would bring a file to 20480 bytes or more, and keeps a separate heart-beat file. The
 * constructor fixes a primary and a secondary path, and writeLog advances the secondary path as
 * files fill, so each instance carries its current file between calls. writeLog first prunes
 * non-primary files through getSortedFiles and collectFiles, then writes while holding the lock
 * from FileLockRegistry, which writeHeartBeat also takes.
 */
package com.sdk.engine.cache;

import android.text.TextUtils;

import app.mirevel.StringFormatter;
import app.mirevel.StringUtils;

import com.sdk.engine.cache.io.FileUtils;
import com.sdk.engine.core.SdkContext;
import com.sdk.engine.util.BytesFileWriter;
import com.sdk.engine.util.SdkLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;

public class LogCache {
    /**
     * Shared by all instances and guarded by the class monitor in addPendingLog, which stores each
     * distinct string once.
     */
    private static final List pendingLogs = new ArrayList();
    private final String primaryName;
    private final String secondaryName;
    private final String logDir;
    private final int maxFiles;
    private final String packageName;
    private String primaryFile;
    private String secondaryFile;

    public LogCache(CacheConfig config) {
        SdkContext sdkContext = config.getSdkContext();
        this.primaryName = config.getPrimaryName();
        this.secondaryName = config.getSecondaryName();
        this.logDir = config.getLogDir();
        int configuredMax = config.getMaxFiles();
        this.maxFiles = configuredMax == 0 ? 100 : configuredMax;
        this.packageName = sdkContext.getAppContext().getPackageName();
        // Both paths are resolved once here, and buildFilePath creates the log directory when it
        // is absent.
        this.primaryFile = buildFilePath(this.primaryName);
        this.secondaryFile = buildFilePath(this.secondaryName);
    }

    private static String resolveFileName(String dir, String baseName, long pendingBytes) {
        File candidate = new File(dir, baseName);
        // Roll over once the file would reach 20 KB
        boolean shouldRotate = candidate.exists() && candidate.length() + pendingBytes >= 20480;
        if (!shouldRotate) {
            return baseName;
        }
        return nextFileName(dir, baseName, pendingBytes, false);
    }

    /**
     * Tries each index after the one RollingFileName parses from baseName and returns the first
     * usable name: with requireExisting, the first name with no file; otherwise, one whose file is
     * absent or still stays under 20480 bytes with pendingBytes added. The loop has no bound and
     * ends only when such a name is found.
     */
    private static String nextFileName(String dir, String baseName, long pendingBytes, boolean requireExisting) {
        RollingFileName rolling = RollingFileName.from(baseName);
        int index = rolling.getIndex();
        String nextName;
        while (true) {
            index += 1;
            String name = rolling.nameAt(index);
            File nextFile = new File(dir, name);
            boolean shouldContinue;
            if (requireExisting) {
                shouldContinue = nextFile.exists();
            } else {
                shouldContinue = nextFile.exists() && nextFile.length() + pendingBytes >= 20480;
            }
            if (!shouldContinue) {
                nextName = name;
                break;
            }
        }
        return nextName;
    }

    /**
     * Recursively gathers files by bit mask: bit 1 keeps paths containing primaryName and bit 2
     * keeps paths that do not, so mode 3 returns every file once. The test runs on the absolute
     * path, so a directory name can match. An unreadable directory yields an empty list.
     */
    private ArrayList collectFiles(File dir, int mode) {
        ArrayList files = new ArrayList();
        File[] entries = dir.listFiles();
        if (entries == null) {
            return files;
        }

        for (File file : entries) {
            if (file.isDirectory()) {
                files.addAll(collectFiles(file, mode));
            } else {
                String path = file.getAbsolutePath();
                boolean keepPrimary = (mode & 1) != 0 && path.contains(this.primaryName);
                boolean keepSecondary = (mode & 2) != 0 && !path.contains(this.primaryName);
                if (keepPrimary) {
                    files.add(file);
                }
                if (keepSecondary) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    public static void addPendingLog(String value) {
        synchronized (LogCache.class) {
            if (pendingLogs.indexOf(value) == -1) {
                pendingLogs.add(value);
            }
        }
    }

    private String buildFilePath(String fileName) {
        File dir = new File(this.logDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // An empty name falls back to secondaryName. For package "com.example.app:remote" and name
        // "x" the base is "com_example_app_remote_x_0.log", and with 0 pending bytes it rolls over
        // only if that file already holds 20480 bytes or more.
        String name = TextUtils.isEmpty(fileName) ? this.secondaryName : fileName;
        StringBuilder baseName = new StringBuilder().append(this.packageName.replaceAll("[.:]", "_")).append("_");
        String target = resolveFileName(this.logDir, StringFormatter.concat(baseName, name, "_0.log"), 0);
        return StringFormatter.concat(StringUtils.builder(this.logDir), File.separator, target);
    }

    public final ArrayList getSortedFiles(int mode) {
        ArrayList files = new ArrayList();
        File target = new File(this.logDir);
        if (target.exists()) {
            files.addAll(collectFiles(target, mode));
        }

        if (files.size() <= 1) {
            return files;
        }

        ArrayList sorted = new ArrayList(files);
        // If Collections.sort throws IllegalArgumentException, as it can for a comparator that
        // breaks its contract, the unsorted list is returned.
        try {
            Collections.sort(sorted, new FileAgeComparator(this));
            return sorted;
        } catch (IllegalArgumentException e) {
            return files;
        }
    }

    /**
     * True only when the parent path contains primaryName; a null file or one with no parent gives
     * false.
     */
    public final boolean isPrimaryFile(File file) {
        if (file == null) {
            return false;
        }

        String parent = file.getParent();
        return !TextUtils.isEmpty(parent) && parent.contains(this.primaryName);
    }

    public final void writeLog(String line) {
        if (TextUtils.isEmpty(line)) {
            return;
        }

        // Only non-primary files count against maxFiles. At the cap the last tenth of the sorted
        // list is deleted: with 100 files, indexes 90 to 99; with fewer than 10 files deleteCount
        // is 0.
        ArrayList files = getSortedFiles(2);
        if (files.size() >= this.maxFiles) {
            int deleteCount = files.size() / 10;
            for (int i = files.size() - deleteCount; i < files.size(); i++) {
                File staleFile = (File) files.get(i);
                staleFile.delete();
            }
        }

        Lock lock = FileLockRegistry.getLock();
        if (lock == null) {
            return;
        }

        lock.lock();
        try {
            byte[] encoded = FileUtils.encode(line.concat("\n"));
            long pendingBytes = encoded.length;
            String currentFile = this.secondaryFile;
            File nextFile = new File(currentFile);
            String dir = nextFile.getParent();
            String name = nextFile.getName();
            String nextName = null;

            if (nextFile.length() + pendingBytes >= 20480) {
                nextName = resolveFileName(dir, name, pendingBytes);
                nextFile = new File(dir, nextName);
            }

            // If the candidate already has content and passes FileUtils.isValidFile, the writer
            // moves to the first index with no file, counted from the current name, and deletes
            // the current secondary file.
            boolean fileIsValid = nextFile.exists() && nextFile.length() > 0;
            if (fileIsValid && FileUtils.isValidFile(nextFile)) {
                nextName = nextFileName(dir, name, pendingBytes, true);
                File deleteFile = new File(this.secondaryFile);
                deleteFile.delete();
            }

            // A chosen name becomes the instance's current file, so later calls continue from it.
            if (!TextUtils.isEmpty(nextName)) {
                currentFile = dir + File.separator + nextName;
                this.secondaryFile = currentFile;
            }

            File outputFile = new File(currentFile);
            byte[] payload = encoded;
            // Only the first write into a file that does not exist yet goes through
            // FileUtils.transform; later lines are appended as encoded.
            if (!outputFile.exists()) {
                payload = FileUtils.transform(encoded, true);
            }
            BytesFileWriter.write(payload, new File(currentFile), true);
        } catch (IOException e) {
            SdkLogger.logException(e);
        } catch (Exception e) {
            SdkLogger.logException(e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Overwrites heart_beat.log in logDir and returns that file even if the write failed; empty
     * content or a missing lock gives null.
     */
    public final File writeHeartBeat(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        Lock lock = FileLockRegistry.getLock();
        if (lock == null) {
            return null;
        }

        File heartBeatFile = new File(new File(this.logDir), "heart_beat.log");
        lock.lock();
        try {
            BytesFileWriter.write(FileUtils.transform(FileUtils.encode(content), true), heartBeatFile, false);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        return heartBeatFile;
    }
}
