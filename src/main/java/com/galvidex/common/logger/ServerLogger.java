package com.galvidex.common.logger;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.galvidex.common.app.PingerApplication;
import com.galvidex.common.app.WriteIntoLogIntentService;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

import com.galvidex.common.messaging.MessageUtils;

import core.ArchivableLogFileFilter;
import core.LogFileNameFilter;
import core.LogFileUploadRequest;
import core.LogUploadRunnable;
import diagnostics.BuildFlags;
import diagnostics.Preconditions;
import o.QM;

/**
 * ServerLogger tool used for logging on server
 */
@QM
public class ServerLogger {
  public static final String LOG_FILE_SEPARATOR = "_";
  private static final String ZIP_FILE_EXTENSION = ".zip";
  private static final String LOG_FILE_EXTENSION = ".log";
  private static final String LOGS_FOLDER = "logs";
  private static final String TEMP_FILE_NAME = "temp.log";

  public static final String SOURCE_USER_AUTH = "UserAuth request response received";
  public static final String SOURCE_SWITCH_DEVICE_AND_USER_AUTH =
      "SwitchDeviceAndUserAuth request response received";
  public static final String SOURCE_GCM = "GCM featureCode received";
  public static final String SOURCE_CONTACT_US = "Contact us tapped";

  /**
   * 5 * 1024 * 1024 = 5,242,880 bytes. When today's file grows past this, its first 5,242,880
   * bytes are archived and cut from it.
   */
  private static final int MAX_LOG_SIZE = 5 * 1024 * 1024;
  /**
   * The cutoff is midnight today minus two days. Because before() is strict, a file dated exactly
   * on the cutoff day is kept.
   */
  private static final int MAX_LOG_DAYS = 2;
  private static final String SIP_TRACE_LOG_FILE_TYPE = "sipTrace";
  private static final String APP_LOG_FILE_TYPE = "appLog";
  private static final String DATE_FORMAT = "yyyy-MM-dd";
  /**
   * SimpleDateFormat holds mutable state, so concurrent use of this shared instance needs outside
   * synchronization. writeIntoLogFile holds currentLogFileLock around its uses. It parses and
   * formats in the default time zone.
   */
  public static final SimpleDateFormat simpleDateFormat =
      new SimpleDateFormat(DATE_FORMAT);

  /**
   * Log tag
   */
  private static final String LOG_TAG = "ServerLogger: ";

  /**
   * When something wrong occured this handler is called
   */
  public static ExceptionListener exceptionHandler;

  public static final FilenameFilter filenameFilter = new LogFileNameFilter();

  /**
   * Append message on the end of the current log file
   *
   * @param message Message to send
   */
  public static void log(final String message) {
    // No file I/O happens here. The message and its log type go to WriteIntoLogIntentService in
    // these extras, so writing runs outside the caller.
    Context context = PingerApplication.getInstance().getApplicationContext();
    Intent intent = new Intent(context, WriteIntoLogIntentService.class);
    intent.putExtra("extra_message", message);
    intent.putExtra("extra_type", APP_LOG_FILE_TYPE);
    context.startService(intent);
  }

  /**
   * Append message on the end of the current SipTrace log file
   *
   * @param message Message to send
   */
  public static void logSipTrace(final String message) {
    Context context = PingerApplication.getInstance().getApplicationContext();
    Intent intent = new Intent(context, WriteIntoLogIntentService.class);
    intent.putExtra("extra_message", message);
    intent.putExtra("extra_type", SIP_TRACE_LOG_FILE_TYPE);
    context.startService(intent);
  }

  /**
   * Returns at once. The upload runs on its own minimum-priority thread.
   */
  public static void sendLogsToServer(String source) {
    Thread thread = new Thread(new LogUploadRunnable(source));
    thread.setPriority(Thread.MIN_PRIORITY);
    thread.start();
  }

  /**
   * Uploads log file to server
   *
   * @param files Files to upload
   * @return true if all files was uploaded on server otherwise false
   */
  public static boolean uploadFilesToServer(File[] files) {
    // Returns false if any upload fails, and keeps failed files for a later attempt. An empty
    // array returns true. A file that uploads but can't be deleted still counts as success.
    boolean success = true;

    for (File file : files) {
      Log.i(LOG_TAG, "Start upload file to server " + file.getName() + ", length: " + file.length());
      LogFileUploadRequest uploadRequest = new LogFileUploadRequest(file);
      if (!MessageUtils.isError(uploadRequest.send())) {
        if (file.delete()) {
          Log.i(LOG_TAG, "Successfully uploaded to BE, deleted locally: " + file.getName());
        }
      } else {
        success = false;
      }
    }

    return success;
  }

  /**
   * Delete log files that are older than MAX_LOG_DAYS
   *
   * @param context Application context
   */
  private static void deleteExpiredLogs(Context context) {
    File logsDir = new File(context.getFilesDir(), LOGS_FOLDER);
    if (!logsDir.exists()) return;

    File[] textLogs = logsDir.listFiles(filenameFilter);

    Calendar currentDate = getCurrentDay();
    currentDate.add(Calendar.DAY_OF_MONTH, -MAX_LOG_DAYS);

    Date deleteBeforeDate = currentDate.getTime();

    for (File file : textLogs) {
      // The part before the first "_" must be a yyyy-MM-dd date. Names that don't parse are logged
      // as non-critical and left in place.
      String[] info = file.getName().split(LOG_FILE_SEPARATOR);
      Date date = null;
      try {
        date = simpleDateFormat.parse(info[0]);
      } catch (ParseException e) {
        logException(e, false);
      }

      // Delete file if the creation date is older than MAX_LOG_DAYS
      if (date != null && date.before(deleteBeforeDate)) {
        file.delete();
      }
    }
  }

  /**
   * Create ZIP file. Copy text information to ZIP file.
   *
   * @param context      Application context
   * @param sourceName   Name of the file that has to be copied into ZIP file
   * @param destName     File name of the ZIP file
   * @param endWithBytes End with this number of bytes of file
   * @return true if created successfully, otherwise false
   */
  public static boolean createZipFile(Context context,
                                      String sourceName,
                                      String destName,
                                      long endWithBytes) {
    Preconditions.check(BuildFlags.DEBUG && !TextUtils.isEmpty(sourceName), "Source file name cannot be empty");
    Preconditions.check(BuildFlags.DEBUG && !TextUtils.isEmpty(destName), "Destination file name cannot be empty");
    Preconditions.check(BuildFlags.DEBUG && destName.endsWith(ZIP_FILE_EXTENSION),
        "Destination file name needs to end with " + ZIP_FILE_EXTENSION + ": " + destName);
    FileInputStream fileInputStream = null;
    FileOutputStream fileOutputStream = null;
    GZIPOutputStream zipOutputStream = null;
    try {
      // Holds the lock so no append lands mid-copy. Java monitors are reentrant, so a call from
      // writeIntoLogFile, which already holds it, doesn't block.
      synchronized (currentLogFileLock) {
        // Create zip file from source file
        File zipTarget = new File(context.getFilesDir(), LOGS_FOLDER);
        File sourceTarget = new File(zipTarget, sourceName);

        // Input stream for sourceTarget file
        fileInputStream = new FileInputStream(sourceTarget);

        // Output stream for destTarget file
        File destTarget = new File(zipTarget, destName);
        fileOutputStream =
            new FileOutputStream(destTarget);

        // The output is a single gzip stream of the source's first endWithBytes bytes.
        zipOutputStream =
            new GZIPOutputStream(fileOutputStream);

        int readBytes;
        byte[] buffer = new byte[1024];
        long currentBytesAmount = 0;
        // Reading continues to end of file, but nothing is written past endWithBytes. Example:
        // with endWithBytes 2500 and a 1024-byte buffer, 1024, 1024 and then 452 bytes are
        // written.
        while ((readBytes = fileInputStream.read(buffer)) > 0) {
          if (currentBytesAmount < endWithBytes) {
            // Writing till endWithBytes
            // Checking if next writing operation would
            // end exceed endWithBytes
            if (currentBytesAmount + readBytes > endWithBytes) {
              // If yes, get last bytes
              int numberOfLastBytes = (int) (endWithBytes - currentBytesAmount);
              byte[] lastBytes = new byte[numberOfLastBytes];
              System.arraycopy(buffer, 0, lastBytes, 0, numberOfLastBytes);
              zipOutputStream.write(lastBytes, 0, numberOfLastBytes);
            } else {
              // If not, write readBytes from buffer
              zipOutputStream.write(buffer, 0, readBytes);
            }
            // Adds the full read even when it was truncated, so the counter reaches or passes the
            // limit and later reads are skipped.
            currentBytesAmount += readBytes;
          }
        }

        // Cleaning up
        zipOutputStream.flush();
        zipOutputStream.close();

        fileOutputStream.close();
        fileInputStream.close();

        Log.i(LOG_TAG, "File archive created: " + destName);
      }
    } catch (IOException e) {
      // Returning false tells callers to keep the source file untouched.
      Log.e(LOG_TAG, "Cannot create zipfile: " + destName, e);
      Log.e(LOG_TAG, "Cannot create zipfile: " + destName);
      return false;
    } finally {
      closeQuietly(zipOutputStream);
      closeQuietly(fileOutputStream);
      closeQuietly(fileInputStream);
    }
    return true;
  }

  /**
   * Deletes first <code>deleteFirstBytesAmount</code> bytes
   * from file.
   *
   * @param context              Application context
   * @param sourceName           Name of the file
   * @param deleteFirstBytesAmount Size of bytes that have to be removed
   *                             from the beginning of the file
   */
  public static void deleteContentFromFile(Context context,
                                           String sourceName,
                                           int deleteFirstBytesAmount) {
    Preconditions.check(BuildFlags.DEBUG && !TextUtils.isEmpty(sourceName), "File name cannot be empty");
    RandomAccessFile randomAccessFile = null;
    FileOutputStream fileOutputStream = null;
    try {
      synchronized (currentLogFileLock) {
        // Open file
        File zipTarget = new File(context.getFilesDir(), LOGS_FOLDER);
        File sourceTarget = new File(zipTarget, sourceName);
        if (!sourceTarget.exists()) return;

        // Create temp file. Copy only part of the file
        File tempTarget = new File(zipTarget, TEMP_FILE_NAME);

        // Input stream for sourceTarget file
        randomAccessFile =
            new RandomAccessFile(sourceTarget, "r");

        // Output stream for tempTarget file
        fileOutputStream =
            new FileOutputStream(tempTarget);

        int readBytes;
        byte[] buffer = new byte[1024];

        // Copies everything after the first deleteFirstBytesAmount bytes. Example: a
        // 6,000,000-byte file trimmed by 5,242,880 keeps its last 757,120 bytes.
        randomAccessFile.skipBytes(deleteFirstBytesAmount);
        while ((readBytes = randomAccessFile.read(buffer)) > 0) {
          fileOutputStream.write(buffer, 0, readBytes);
        }

        // Cleaning up
        fileOutputStream.flush();
        fileOutputStream.close();

        randomAccessFile.close();

        // Delete original file if possible and rename temp file
        if (sourceTarget.delete()) {
          tempTarget.renameTo(sourceTarget);
        }
      }
    } catch (IOException e) {
      logException(e, false);
    } finally {
      closeQuietly(fileOutputStream);
      closeQuietly(randomAccessFile);
    }
  }

  private static void closeQuietly(Closeable closeable) {
    if (closeable == null) return;
    try {
      closeable.close();
    } catch (IOException e) {
      // Nothing more can be done at this point.
    }
  }

  /**
   * Get current time 00:00:00 (h:m:s)
   *
   * @return Current day
   */
  public static Calendar getCurrentDay() {
    // Midnight of today in the default time zone. It names today's file and anchors the expiry
    // cutoff.
    Calendar currentDay = Calendar.getInstance();
    currentDay.set(Calendar.MILLISECOND, 0);
    currentDay.set(Calendar.SECOND, 0);
    currentDay.set(Calendar.MINUTE, 0);
    currentDay.set(Calendar.HOUR_OF_DAY, 0);

    return currentDay;
  }

  /**
   * Get log file for current day
   *
   * @param context             Application context
   * @param logType A filename-friendly description of the log type
   * @return Log file for the current day
   */
  public static File getCurrentDayLogFile(Context context, String logType) {
    File logDir = new File(context.getFilesDir(), LOGS_FOLDER);
    if (!logDir.exists()) {
      logDir.mkdir();
    }

    File logFile = null;
    try {
      // The name has the form <yyyy-MM-dd>_<logType>.log, so each log type gets one plain file per
      // day.
      logFile = new File(logDir, simpleDateFormat.format(getCurrentDay().getTime()) + "_" + logType + LOG_FILE_EXTENSION);
      // Runs only when today's file for this type is missing, for example on the first write of a
      // day. Earlier plain files are archived before the new file is created, then expired files
      // are removed.
      if (!logFile.exists()) {
        archiveLogFilesBeforeCurrentDate(context);
        logFile.createNewFile();
        deleteExpiredLogs(context);
      }
    } catch (IOException e) {
      // On failure the uncreated File is still returned. Callers must check exists().
      Log.e("ServerLogger", "Log file was not found");
    }

    return logFile;
  }

  /**
   * Archiving old log files, delete text source file
   *
   * @param context Application context
   */
  private static void archiveLogFilesBeforeCurrentDate(Context context) {
    File logsDir = new File(context.getFilesDir(), LOGS_FOLDER);
    if (!logsDir.exists()) return;

    // Get all log files
    File[] notZippedFiles =
        logsDir.listFiles(new ArchivableLogFileFilter());

    // Archive
    for (File file : notZippedFiles) {
      // Split the filename into date & log type
      String[] fileNameParts = file.getName().split("\\.");
      // Expects <date>_<type>.<ext>. A name without "_" makes fileNameParts[1] throw.
      fileNameParts = fileNameParts[0].split(LOG_FILE_SEPARATOR);
      String dateString = fileNameParts[0];
      String type = fileNameParts[1];

      // Create a date object which represents the date of messages in the file
      Date date = null;
      try {
        date = simpleDateFormat.parse(dateString);
      } catch (ParseException e) {
        logException(e, false);
      }

      if (date != null) {
        String zipFileName = getZipFileName(context, date, type);
        // Passing the full length archives the whole file. The text file is deleted only after the
        // archive succeeds.
        boolean ok = createZipFile(context, file.getName(), zipFileName, file.length());

        // Delete the original file only if zip file was created
        if (ok) {
          // Delete text file
          file.delete();
        }
      }
    }
  }

  /**
   * Creates number to append to the zip file name
   *
   * @param date    Current log file date
   *                <b>File structure:</b>
   *                <ol>
   *                <li>ISO 8601 Date</li>
   *                <li>LOG_FILE_SEPARATOR</li>
   *                <li>A filename-friendly description of the log type</li>
   *                <li>LOG_FILE_SEPARATOR</li>
   *                <li>Appends number if there is more than one log archive for the specified date</li>
   *                <li>ZIP_FILE_EXTENSION</li>
   *                </ol>
   * @param logType A filename-friendly description of the log type
   * @return Name of zip file
   */
  public static String getZipFileName(Context context, Date date, String logType) {
    // Picks the highest trailing number among files with the same date and type, plus one.
    // Example: _1.zip and _3.zip exist, so the next is _4.zip. With none, it is _1.zip.
    File[] zipFiles = new File(context.getFilesDir(), LOGS_FOLDER).listFiles(filenameFilter);
    String fileDate = simpleDateFormat.format(date);

    // Find the number that has to be appended to the file
    int number = 0;

    for (File file : zipFiles) {
      String fileName = file.getName().split("\\.")[0];
      String[] info = fileName.split(LOG_FILE_SEPARATOR);
      String currentFileDate = info[0];
      String currentFileLogType = info[1];
      if (currentFileDate.equals(fileDate) && currentFileLogType.equals(logType)) {
        // Any name matching this date and type must end in a number after its last "_", or
        // parseInt throws NumberFormatException.
        int currentNumber = Integer.parseInt(info[info.length - 1]);
        if (currentNumber > number) {
          number = currentNumber;
        }
      }
    }

    number++;

    String fileName = fileDate + LOG_FILE_SEPARATOR + logType + LOG_FILE_SEPARATOR + number +
        ZIP_FILE_EXTENSION;
    Preconditions.check(BuildFlags.DEBUG && !TextUtils.isEmpty(fileName) && fileName.endsWith(ZIP_FILE_EXTENSION),
        "Invalid file name: " + fileName);

    return fileName;
  }

  /**
   * Serializes every read, rewrite and append on files in the logs folder.
   */
  public static final Object currentLogFileLock = new Object();

  /**
   * Append message on the end of the current log file
   * <p/>
   * Should be called on non UI thread
   *
   * @param message Message to write into log file
   * @param logType A filename-friendly identifier of the type of log
   */
  public static void writeIntoLogFile(String message, String logType) {
    Preconditions.check(BuildFlags.DEBUG && Looper.myLooper() != Looper.getMainLooper(),
        "Don't run background operations on UI thread");
    Preconditions.check(BuildFlags.DEBUG && !TextUtils.isEmpty(message), "Message cannot be empty");
    Preconditions.check(BuildFlags.DEBUG && !TextUtils.isEmpty(logType), "Log Type cannot be empty or null");

    Context context = PingerApplication.getInstance().getApplicationContext();
    // Rotation and append happen under one lock, so another thread can't trim or archive the file
    // between these steps.
    synchronized (currentLogFileLock) {
      FileOutputStream fileOutputStream = null;
      try {
        // Get current log file
        File currentLog = getCurrentDayLogFile(context, logType);
        if (currentLog == null || !currentLog.exists()) {
          Log.e("ServerLogger", "Log file was not found");
          return;
        }
        // Archives the first MAX_LOG_SIZE bytes under today's next archive number, then trims them
        // from the file. If archiving fails, nothing is trimmed and the file keeps growing.
        if (currentLog.length() > MAX_LOG_SIZE && createZipFile(context, currentLog.getName(),
            getZipFileName(context, getCurrentDay().getTime(), logType), MAX_LOG_SIZE)) {
          deleteContentFromFile(context, currentLog.getName(), MAX_LOG_SIZE);
        }

        // Write log into file
        fileOutputStream =
            new FileOutputStream(currentLog, true);
        // Uses the platform default charset and adds no line break. Callers must include their own
        // separators.
        fileOutputStream.write(message.getBytes());

        // Flush message into file and close streams
        fileOutputStream.flush();
        fileOutputStream.close();
      } catch (Throwable e) {
        logException(e, true);
      } finally {
        closeQuietly(fileOutputStream);
      }
    }
  }

  /**
   * Any exception that occured while generating a log reports here
   *
   * @param e        Exception
   * @param critical Whether the external exception handler is notified
   */
  public static void logException(Throwable e, boolean critical) {
    // log to app log
    Log.e(LOG_TAG, "Error occured in log sending. ", e);

    // raise listener
    if (critical) {
      // The handler is static and may be unset. Only critical exceptions reach it.
      if (exceptionHandler != null) {
        exceptionHandler.onException(e);
      }
    }
  }

  /**
   * Sets exception handler to catch exceptions from background operations.
   *
   * @param exceptionHandler Handler notified of critical exceptions
   */
  public final static void setExternalExceptionHandler(ExceptionListener exceptionHandler) {
    ServerLogger.exceptionHandler = exceptionHandler;
  }

  /**
   * Interface which handles exceptions from background.
   */
  public interface ExceptionListener {
    public void onException(Throwable exception);

    public void onMessage(String message, boolean isLocalized);
  }
}
