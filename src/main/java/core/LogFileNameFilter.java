package core;

import java.io.File;
import java.io.FilenameFilter;

/**
 * The archived log files of the logs folder (date_type_number.zip), which are uploaded and expire.
 */
public class LogFileNameFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".zip");
    }
}
