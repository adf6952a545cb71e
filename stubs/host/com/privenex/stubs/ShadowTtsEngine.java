package com.privenex.stubs;

import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the device's text-to-speech engine service: as the device does once TextToSpeech has bound
 * to its engine, the OnInitListener hears SUCCESS on the main thread, once per TextToSpeech (later binds,
 * e.g. setEngineByPackageName, don't call it again), and a language asked for without a variant is
 * "country available" when the engine has it. Registered in robolectric.properties; speaking and the
 * engine's languages (ShadowTextToSpeech.addLanguageAvailability) are Robolectric's ShadowTextToSpeech.
 */
@Implements(TextToSpeech.class)
public class ShadowTtsEngine extends ShadowTextToSpeech {
	@RealObject
	private TextToSpeech m_oTts;
	private boolean m_bInitDelivered = false;

	@Implementation
	protected int initTts() {
		// The listener as TextToSpeech keeps it (its constructor sets it before it binds).
		final TextToSpeech.OnInitListener oListener = ReflectionHelpers.getField(m_oTts, "mInitListener");
		if( !m_bInitDelivered && oListener != null ) {
			m_bInitDelivered = true;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if( !isShutdown() )
						oListener.onInit(TextToSpeech.SUCCESS);
				}
			});
		}
		return TextToSpeech.SUCCESS;
	}

	/** A locale with no variant that the engine has for its country is LANG_COUNTRY_AVAILABLE on a device. */
	@Implementation
	protected int isLanguageAvailable(Locale a_oLocale) {
		int nResult = super.isLanguageAvailable(a_oLocale);
		if( nResult == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE && a_oLocale.getVariant().isEmpty() )
			return TextToSpeech.LANG_COUNTRY_AVAILABLE;
		return nResult;
	}
}
