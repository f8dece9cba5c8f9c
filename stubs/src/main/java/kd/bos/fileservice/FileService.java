// Stand-in for the platform's file service: keeps uploaded bytes under a local folder (setting
// kd.fileservice.dir) and reads them back by the path it returns.
package kd.bos.fileservice;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class FileService {
    private static Path file(String path) {
        return Paths.get(System.getProperty("kd.fileservice.dir", System.getProperty("java.io.tmpdir") + "/kd-fileservice"), path);
    }

    public String upload(FileItem item) {
        try {
            Files.createDirectories(file(item.getPath()).getParent());
            Files.copy(item.getInputStream(), file(item.getPath()), StandardCopyOption.REPLACE_EXISTING);
            return item.getPath();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public InputStream getInputStream(String path) throws IOException {
        return Files.newInputStream(file(path));
    }
}
