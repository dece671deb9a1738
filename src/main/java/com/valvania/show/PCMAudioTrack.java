/*
 * Plays 16-bit mono PCM at 8000 Hz through a streaming AudioTrack. Callers copy data into the
 * public m_audio_bytes buffer and then call SetAudioBuf. PlayAudio starts the track and sets a
 * volatile flag that gates writes and keeps run's loop going; free clears the flag, waits a second
 * and releases the track.
 */
package com.valvania.show;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

class PCMAudioTrack extends Thread {
	private AudioTrack m_audio_trk;
	public byte[] m_audio_bytes;
	private int m_audio_buf_size;
	private volatile boolean m_blAudioIsPlay = false;

	public PCMAudioTrack() {
		init();
	}

	public void init() {
		try {
			// 102400 bytes hold 51200 two-byte samples, which at 8000 samples a second is 6.4
			// seconds of audio; the size passed to SetAudioBuf must not exceed this length.
			m_audio_bytes = new byte[1024 * 100];
			m_audio_buf_size = AudioTrack.getMinBufferSize(8000,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			m_audio_trk = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, m_audio_buf_size,
					AudioTrack.MODE_STREAM);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void PlayAudio() {
		if (m_audio_trk == null)
			return;
		m_audio_trk.play();
		m_blAudioIsPlay = true;
	}

	public void StopAudio() {
		if (m_audio_trk == null)
			return;
		m_audio_trk.stop();
		m_blAudioIsPlay = false;
	}

	public void SetAudioBuf(int size) {
		try {
			if (m_blAudioIsPlay)
				m_audio_trk.write(m_audio_bytes, 0, size);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clearing the flag ends the loop in run; the track is then released.
	 */
	public void free() {
		m_blAudioIsPlay = false;
		try {
			Thread.sleep(1000);
		} catch (Exception e) {
			Log.d("sleep exceptions...\n", "");
		}
		if (m_audio_trk != null)
			m_audio_trk.release();
	}

	public void run() {
		if (m_audio_trk == null)
			return;
		m_audio_trk.play();

		// spins until playback is stopped
		while (m_blAudioIsPlay) {
		}
	}
}
