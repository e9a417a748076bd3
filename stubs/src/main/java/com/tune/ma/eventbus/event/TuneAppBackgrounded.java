// Stand-in for the attribution SDK (TuneAppBackgrounded): the app went to the background.
package com.tune.ma.eventbus.event;

public class TuneAppBackgrounded {
}
