// Stand-in for the Nuance speech SDK's listener, as ServiceWUPNuance implements it. Error codes:
// 1 HTTP, 2 stream, 3 audio, 4 API, 5 timeout.
package com.jalrofen.nutter;

import java.util.ArrayList;

public interface SpeechListener {

    void onReadyForSpeech();

    void onBufferReceived(byte[] buffer);

    void onEndOfSpeech();

    void onError(int error);

    void onPartialResults(String partialResult);

    void onResults(ArrayList<String> heardWords);
}
