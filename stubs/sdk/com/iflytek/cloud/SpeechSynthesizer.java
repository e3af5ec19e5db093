// Stand-in for the speech synthesis class of the outside iFlytek speech SDK (com.iflytek.cloud).
// The app only declares a field of this type, so the stand-in is an empty class.
package com.iflytek.cloud;

public class SpeechSynthesizer {
}
