package app.dispatch;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

public abstract class FileOps {

    /**
     * The options go straight to Files.move. Without REPLACE_EXISTING, an existing target makes
     * the move throw FileAlreadyExistsException.
     */
    public static void move(Path source, Path target, CopyOption[] opts) throws IOException {
        Files.move(source, target, opts);
    }

    /**
     * This only builds the exception. The caller must throw it.
     */
    public static FileAlreadyExistsException newFileExistsException(String file) {
        return new FileAlreadyExistsException(file);
    }

    /**
     * Each call returns an equal value, and LocalDate is immutable, so the result can be shared.
     */
    public static LocalDate defaultDate() {
        return LocalDate.of(1900, 1, 31);
    }
}
