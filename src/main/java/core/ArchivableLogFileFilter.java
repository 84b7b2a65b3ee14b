package core;

import com.galvidex.common.logger.ServerLogger;

import java.io.File;
import java.io.FilenameFilter;

/**
 * The plain log files (date_type.log) of the days before today, which are archived before today's file is made.
 */
public class ArchivableLogFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        String today = ServerLogger.simpleDateFormat.format(ServerLogger.getCurrentDay().getTime());
        return name.endsWith(".log") && name.contains(ServerLogger.LOG_FILE_SEPARATOR) && !name.startsWith(today);
    }
}
