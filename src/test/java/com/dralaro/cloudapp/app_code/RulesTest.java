/*
 * Checks the AppSession file format, the FileUtil helpers, DateUtil formatting and parsing, and
 * StringUtil's emptiness and Base64 checks. The tests work in files under AppBase.RootFolderPath.
 * The dates test changes the JVM default time zone and restores it afterwards.
 */
package com.dralaro.cloudapp.app_code;

import static org.junit.Assert.*;

import com.dralaro.cloudapp.app_code.Utils.DateUtil;
import com.dralaro.cloudapp.app_code.Utils.FileUtil;
import com.dralaro.cloudapp.app_code.Utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void sessionFile() {
        // The session file holds one value per line: authorization, user id and user name.
        String file = AppBase.RootFolderPath + "AppSession.dat";
        AppSession.Authorization = "tok";
        AppSession.UserId = 3;
        AppSession.UserName = "Ann";
        AppSession.SubmitChange();
        AppSession.Clear();
        // Clear writes empty values rather than deleting the file, and the id becomes "0".
        assertEquals(Arrays.asList("", "0", ""), FileUtil.ReadFile(file));

        AppSession.UserId = 3;
        AppSession.UserName = "Ann";
        FileUtil.WriteFile(file, "a\n9\n");
        // With only two lines, the token is taken but the id in the file is not: UserId stays 3.
        AppSession.Load();
        assertEquals("a", AppSession.Authorization);
        assertEquals(3, AppSession.UserId);

        // Values are trimmed. A non-numeric id leaves UserId unchanged, while the name on the
        // third line is still read.
        FileUtil.WriteFile(file, " b \nnine\nBob\n");
        AppSession.Load();
        assertEquals("b", AppSession.Authorization);
        assertEquals(3, AppSession.UserId);
        assertEquals("Bob", AppSession.UserName);
        AppSession.Authorization = "";
    }

    @Test
    public void files() throws Exception {
        String dir = AppBase.RootFolderPath + "x/y/";
        assertTrue(FileUtil.CreateDirectory(dir));
        // Creating a directory that already exists still reports true.
        assertTrue(FileUtil.CreateDirectory(dir));
        assertNull(FileUtil.ReadFile(dir + "missing"));
        assertNull(FileUtil.ReadFileToString(dir + "missing"));

        assertTrue(FileUtil.WriteFile(dir + "empty", ""));
        assertEquals(0, FileUtil.ReadFile(dir + "empty").size());
        // An empty file gives an empty list from ReadFile but null from ReadFileToString, the same
        // result as a missing file.
        assertNull(FileUtil.ReadFileToString(dir + "empty"));

        FileUtil.WriteFile(dir + "a", "é\nb");
        // The non-ASCII é survives the round trip, so writing and reading use the same encoding.
        assertEquals("é\nb", FileUtil.ReadFileToString(dir + "a"));
        FileUtil.CopyFile(dir + "a", dir + "c");
        assertEquals(Arrays.asList("é", "b"), FileUtil.ReadFile(dir + "c"));

        // Saving a stream replaces the existing content of c rather than appending to it.
        FileUtil.SaveInputStreamToFile(new ByteArrayInputStream("new".getBytes()), new File(dir + "c"));
        assertEquals("new", FileUtil.ReadFileToString(dir + "c"));
        FileUtil.DeleteFile(dir + "c");
        assertFalse(new File(dir + "c").exists());
        // Writing into a path whose parent directories do not exist returns false.
        assertFalse(FileUtil.WriteFile(dir + "no/such/dir", "x"));
    }

    @Test
    public void dates() {
        TimeZone saved = TimeZone.getDefault();
        try {
            // A fixed +08:00 zone gives an offset of 480 minutes and shows the epoch as 08:00. The
            // finally block restores the JVM-wide default for other tests.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
            assertEquals(480, DateUtil.GetSystemTimeZone());
            assertEquals("1970/01/01 08:00:00", DateUtil.ToString(0L));
            assertEquals(0L, DateUtil.fromString("1970/01/01 08:00:00").getTime());
            // Text that cannot be parsed gives null rather than an exception.
            assertNull(DateUtil.fromString("not a date"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void strings() {
        assertTrue(StringUtil.IsNullOrEmpty(null));
        // Whitespace-only text counts as empty, but text with surrounding spaces does not.
        assertTrue(StringUtil.IsNullOrEmpty(" \t"));
        assertFalse(StringUtil.IsNullOrEmpty(" a "));
        assertEquals("héllo", StringUtil.Base64DecoderToString("aMOpbGxv"));
        // Invalid Base64 and a blank string both give null.
        assertNull(StringUtil.Base64DecoderToString("%%%"));
        assertNull(StringUtil.Base64DecoderToString(" "));
    }
}
