package stats;

/**
 * The saved daily counts summed up: today's total and records, all records and the days they
 * cover.
 */
public class StatisticsSummary {
    public final int todayCount;
    public final int todayRecords;
    public final int records;
    public final int days;

    public StatisticsSummary(int todayCount, int todayRecords, int records, int days) {
        this.todayCount = todayCount;
        this.todayRecords = todayRecords;
        this.records = records;
        this.days = days;
    }
}
