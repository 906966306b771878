/*
 * Replacement for the Mp3Recorder library (outside code), doing the real work: records 16-bit
 * mono PCM from the microphone (android.media.AudioRecord) on its own thread and encodes it to
 * MP3 with jump3r into the given folder and file.
 */
package com.buihha.audiorecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Mp3Recorder {
    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 64;

    private File file;
    private AudioRecord audioRecord;
    private Thread thread;
    private volatile boolean isRecording;
    private volatile float volume;
    private volatile long samplesRecorded;
    private volatile IOException failure;

    public void initAudioRecorder(String folder, String fileName) throws IOException {
        file = null;
        File dir = new File(folder);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        file = new File(dir, fileName);
    }

    public void startRecording() throws IOException {
        if (isRecording) {
            return;
        }
        if (file == null) {
            throw new IOException("initAudioRecorder did not succeed");
        }
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 10 * 2);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            throw new IOException("microphone can't be opened");
        }
        final OutputStream out = new FileOutputStream(file);
        samplesRecorded = 0;
        volume = 0;
        failure = null;
        audioRecord.startRecording();
        isRecording = true;
        final short[] samples = new short[bufferSize / 2];
        thread = new Thread(new Runnable() {
            public void run() {
                record(samples, out);
            }
        }, "Mp3Recorder");
        thread.start();
    }

    private void record(short[] samples, OutputStream out) {
        LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(SAMPLE_RATE, 16, 1, true, false),
                BIT_RATE, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        byte[] mp3 = new byte[encoder.getMP3BufferSize()];
        int chunk = encoder.getPCMBufferSize();
        try {
            while (isRecording) {
                int read = audioRecord.read(samples, 0, samples.length);
                if (read <= 0) {
                    continue;
                }
                byte[] pcm = new byte[read * 2];
                double sum = 0;
                for (int i = 0; i < read; i++) {
                    pcm[2 * i] = (byte) samples[i];
                    pcm[2 * i + 1] = (byte) (samples[i] >> 8);
                    sum += (double) samples[i] * samples[i];
                }
                volume = (float) (Math.sqrt(sum / read) / Short.MAX_VALUE);
                samplesRecorded += read;
                for (int offset = 0; offset < pcm.length; offset += chunk) {
                    int encoded = encoder.encodeBuffer(pcm, offset, Math.min(chunk, pcm.length - offset), mp3);
                    out.write(mp3, 0, encoded);
                }
            }
            out.write(mp3, 0, encoder.encodeFinish(mp3));
        } catch (IOException e) {
            failure = e;
        } finally {
            encoder.close();
            try {
                out.close();
            } catch (IOException e) {
                failure = e;
            }
        }
    }

    public void stopRecording() throws IOException {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
        if (failure != null) {
            throw failure;
        }
    }

    public boolean getIsRecording() {
        return isRecording;
    }

    /** The level (RMS, 0 to 1) of the latest samples read. */
    public float getVolume() {
        return volume;
    }

    /** Seconds recorded so far. */
    public float getTime() {
        return samplesRecorded / (float) SAMPLE_RATE;
    }
}
