package cn.uc.gamesdk;

// Stands in for the UC platform's SDK (not the real SDK): the game probes for this class to tell whether the SDK is packed.
public class UCLogLevel {
}
