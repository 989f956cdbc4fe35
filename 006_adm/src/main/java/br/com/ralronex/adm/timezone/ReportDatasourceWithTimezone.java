/*
 * Wraps the fluent report datasource builder so that each added dataset passes through a timezone
 * converter for one zone. Params are forwarded unchanged, and build returns the underlying
 * datasource.
 */
package br.com.ralronex.adm.timezone;

import br.com.ralronex.fluent.ReportDatasource;
import br.com.ralronex.fluent.ReportDatasourceBuilder;
import br.com.ralronex.fluent.dataset.Dataset;
import br.com.ralronex.fluent.dataset.DatasetRecord;
import br.com.ralronex.fluent.dataset.loader.ReportDataLoader;
import br.com.ralronex.fluent.param.Param;
import br.com.ralronex.fluent.param.ParamLoader;

import java.time.ZoneId;

public final class ReportDatasourceWithTimezone {

    private final ReportDatasourceBuilder builder;
    private final TimezoneDatasetConverter tz;

    private ReportDatasourceWithTimezone(ZoneId zoneId) {
        this.builder = ReportDatasource.builder();
        // The converter returns datasets unchanged when the zone is null or equals the system
        // default zone.
        this.tz = TimezoneDatasetConverter.forZone(zoneId);
    }

    public static ReportDatasourceWithTimezone builder(ZoneId zoneId) {
        return new ReportDatasourceWithTimezone(zoneId);
    }

    public <T extends DatasetRecord> ReportDatasourceWithTimezone add(
        String name, ReportDataLoader<Dataset<T>> loader
    ) {
        // The supplier defers both loading and conversion until the built datasource calls it.
        builder.add(name, () -> tz.of(loader.load()));
        return this;
    }

    public ReportDatasourceWithTimezone params(ParamLoader loader) {
        builder.params(loader);
        return this;
    }

    public ReportDatasourceWithTimezone param(Param param) {
        builder.param(param);
        return this;
    }

    public ReportDatasource build() {
        return builder.build();
    }
}
