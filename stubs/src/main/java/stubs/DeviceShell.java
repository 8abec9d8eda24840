// Stand-in for the device's shell and its root shell (su) on this machine. A folder holds what the
// device has that the app's shell commands reach: the cpu frequency files under sys/ and the screen
// capture command under bin/. command() opens a shell that reads its commands as sh does and runs
// them with the device's /sys paths inside that folder and the folder's bin/ first on the PATH. A
// run points the app's shell settings at command(); as the su command it is a root shell that
// grants access.
package stubs;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public class DeviceShell {

    private final File dir;

    private DeviceShell(File dir) {
        this.dir = dir;
    }

    /** A device in dir with two cpus offering these governors, the first one set. */
    public static DeviceShell create(File dir, String... governors) throws IOException {
        DeviceShell device = new DeviceShell(dir);
        for (int cpu = 0; cpu < 2; cpu++) {
            device.write("/sys/devices/system/cpu/cpu" + cpu + "/cpufreq/scaling_available_governors", String.join(" ", governors) + "\n");
            device.write("/sys/devices/system/cpu/cpu" + cpu + "/cpufreq/scaling_governor", governors[0] + "\n");
        }
        ImageIO.write(new BufferedImage(108, 192, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "screen.png"));
        device.write("/bin/screencap", "#!/bin/sh\n[ \"$1\" = -p ] && cp '" + dir + "/screen.png' \"$2\"\n").setExecutable(true);
        device.write("/shell", "D='" + dir + "'\nPATH=\"$D/bin:$PATH\"; export PATH\n"
                + "sed \"s#/sys/#$D/sys/#g\" | sh\n");
        return device;
    }

    private File write(String path, String text) throws IOException {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The command line that opens this device's shell. */
    public String command() {
        return "sh " + new File(dir, "shell").getAbsolutePath();
    }

    /** The text of one of the device's files, by its path on the device (e.g. /sys/...). */
    public String read(String devicePath) throws IOException {
        return new String(Files.readAllBytes(new File(dir, devicePath).toPath()), StandardCharsets.UTF_8);
    }
}
