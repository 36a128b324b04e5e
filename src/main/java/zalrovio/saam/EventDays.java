package zalrovio.saam;

import java.io.Serializable;

import zalrovio.util.EventList;

/**
 * The event and non-event days that SumKpLevel and ElFluenceLevel predict,
 * each moved to 00:00 GMT of its day.
 */
abstract class EventDays implements Serializable {

    final static long DAY = 86400000L;
    /** The time delays optimize tries, in days */
    final static int MIN_DELAY = -5;
    final static int MAX_DELAY = 5;

    /** Index 0: the non-events, 1: the events, as the observed value */
    EventList[] lists = new EventList[2];

    public void setEventList(EventList eventList) {
        lists[1] = eventList;
        eventList.useOnlyDates();
    }

    public void setNonEventList(EventList nonEventList) {
        lists[0] = nonEventList;
        nonEventList.useOnlyDates();
    }
}
