package com.sybeto.android;

import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.sybeto.android.test.RecordVoiceTest;
import com.sybeto.android.test.S3ObjectTest;
import com.sybeto.magikidchinese.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScreensTest extends UnityHostTest {

    @Test
    public void bothScreensOpenWithTheirButtons() {
        RecordVoiceTest record = Robolectric.buildActivity(RecordVoiceTest.class).setup().get();
        for (int id : new int[] {R.id.button1, R.id.button2, R.id.button3, R.id.button4}) {
            assertTrue(record.findViewById(id) instanceof Button);
        }
        S3ObjectTest s3 = Robolectric.buildActivity(S3ObjectTest.class).setup().get();
        assertTrue(s3.findViewById(R.id.button1) instanceof Button);
    }
}
