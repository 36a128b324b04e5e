-- Sample data of the ODI database: the GOES dataset the odi programs and the plotting tools read
-- (5-minute values for 2010-01-01 to 2010-01-10) and the 3-hourly dataset KPAP_3h the models and
-- fluence tools read (Kp, ap and >2 MeV electron flux, 2009-12-01 up to the day the database is
-- loaded). Values are generated,
-- not measured.

-- ---- dataset_goes_sem_i12_5 (sedat name goes_i12_5) ----
INSERT INTO dataset (name, sedat_name, epoch_start, epoch_end, creation_date, modification_date)
  VALUES ('dataset_goes_sem_i12_5', 'goes_i12_5', 63429523200000, 63430387200000, NOW(), NOW());
SET @ds = LAST_INSERT_ID();

INSERT INTO dataset_metadata (dataset_id, attribute, data_type_id, entry_number, value)
  SELECT @ds, a.attribute, t.id, a.entry_number, a.value
  FROM (SELECT 'TEXT' AS attribute, 1 AS entry_number,
               'GOES-12 space environment monitor: position and electron flux, 5 minute averages' AS value
        UNION ALL SELECT 'TEXT', 2, 'Sample data generated for this installation'
        UNION ALL SELECT 'Descriptor', 1, 'GOES12_SEM>GOES-12 Space Environment Monitor'
        UNION ALL SELECT 'Logical_source_description', 1, 'GOES-12 SEM electron flux and spacecraft position'
        UNION ALL SELECT 'Time_resolution', 1, '5 min') a
  JOIN data_type t ON t.cdf_type = 'CDF_CHAR';

INSERT INTO variable_metadata (dataset_id, data_type_id, name, number_elements, dims, sizes,
                               record_variance, dimension_variances)
  SELECT @ds, t.id, v.name, v.n, v.dims, v.sizes, v.rv, v.dv
  FROM (SELECT 1 AS ord, 'epoch' AS name, 'CDF_EPOCH' AS type, 1 AS n, 0 AS dims, '' AS sizes, 'T' AS rv, '' AS dv
        UNION ALL SELECT 2, 'position', 'CDF_REAL8', 1, 1, '3', 'T', 'T'
        UNION ALL SELECT 3, 'position_labels', 'CDF_CHAR', 1, 1, '3', 'F', 'T'
        UNION ALL SELECT 4, 'fpio', 'CDF_REAL8', 1, 0, '', 'T', '') v
  JOIN data_type t ON t.cdf_type = v.type
  ORDER BY v.ord;

INSERT INTO variable_attribute (variable_metadata_id, data_type_id, name, value)
  SELECT vm.id, t.id, a.name, a.value
  FROM (SELECT 'epoch' AS var, 'CDF_CHAR' AS type, 'UNITS' AS name, 'ms' AS value
        UNION ALL SELECT 'position', 'CDF_CHAR', 'UNITS', 'Re'
        UNION ALL SELECT 'position', 'CDF_REAL8', 'FILLVAL', '-1.0E31'
        UNION ALL SELECT 'position', 'CDF_CHAR', 'LABL_PTR_1', 'position_labels'
        UNION ALL SELECT 'fpio', 'CDF_CHAR', 'UNITS', 'cm^-2 s^-1 sr^-1'
        UNION ALL SELECT 'fpio', 'CDF_REAL8', 'FILLVAL', '-1.0E31') a
  JOIN variable_metadata vm ON vm.dataset_id = @ds AND vm.name = a.var
  JOIN data_type t ON t.cdf_type = a.type;

INSERT INTO variable_nrv (variable_metadata_id, value)
  SELECT vm.id, l.value
  FROM (SELECT 1 AS ord, 'X' AS value UNION ALL SELECT 2, 'Y' UNION ALL SELECT 3, 'Z') l
  JOIN variable_metadata vm ON vm.dataset_id = @ds AND vm.name = 'position_labels'
  ORDER BY l.ord;

-- One row a record: cdf_epoch first, then the record number and epoch (not data fields), the
-- variables' columns, and the load time last.
CREATE TABLE dataset_goes_sem_i12_5 (
  cdf_epoch BIGINT NOT NULL PRIMARY KEY,
  record_number INT,
  epoch DOUBLE,
  position_1 DOUBLE,
  position_2 DOUBLE,
  position_3 DOUBLE,
  fpio DOUBLE,
  load_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

INSERT INTO dataset_goes_sem_i12_5 (cdf_epoch, record_number, epoch, position_1, position_2, position_3, fpio)
  SELECT 63429523200000 + seq * 300000, seq, 63429523200000 + seq * 300000,
         ROUND(6.6 * COS(2 * PI() * seq / 288), 4),
         ROUND(6.6 * SIN(2 * PI() * seq / 288), 4),
         ROUND(0.1 * SIN(2 * PI() * seq / 2016), 4),
         IF(seq = 5, -1.0E31,
            ROUND(1000 * (1.5 + SIN(2 * PI() * seq / 288)) * (1 + 0.5 * SIN(2 * PI() * seq / 1065))
                  + MOD(CRC32(seq), 100), 2))
  FROM seq_0_to_2880;

-- ---- dataset_kpap_3h (sedat name KPAP_3h) ----
INSERT INTO dataset (name, sedat_name, epoch_start, creation_date, modification_date)
  VALUES ('dataset_kpap_3h', 'KPAP_3h', 63426844800000, NOW(), NOW());
SET @ds = LAST_INSERT_ID();

INSERT INTO dataset_metadata (dataset_id, attribute, data_type_id, entry_number, value)
  SELECT @ds, a.attribute, t.id, 1, a.value
  FROM (SELECT 'TEXT' AS attribute, 'Geomagnetic 3-hour Kp and ap indices and >2 MeV electron flux' AS value
        UNION ALL SELECT 'Descriptor', 'KPAP>Planetary geomagnetic indices'
        UNION ALL SELECT 'Logical_source_description', 'Planetary Kp and ap indices and >2 MeV electron flux, 3 hour values'
        UNION ALL SELECT 'Time_resolution', '3 hours') a
  JOIN data_type t ON t.cdf_type = 'CDF_CHAR';

INSERT INTO variable_metadata (dataset_id, data_type_id, name, number_elements, dims, sizes,
                               record_variance, dimension_variances)
  SELECT @ds, t.id, v.name, 1, 0, '', 'T', ''
  FROM (SELECT 1 AS ord, 'epoch' AS name, 'CDF_EPOCH' AS type
        UNION ALL SELECT 2, 'kp', 'CDF_REAL4'
        UNION ALL SELECT 3, 'ap', 'CDF_REAL4'
        UNION ALL SELECT 4, 'flux_e2', 'CDF_REAL4') v
  JOIN data_type t ON t.cdf_type = v.type
  ORDER BY v.ord;

INSERT INTO variable_attribute (variable_metadata_id, data_type_id, name, value)
  SELECT vm.id, t.id, a.name, a.value
  FROM (SELECT 'epoch' AS var, 'CDF_CHAR' AS type, 'UNITS' AS name, 'ms' AS value
        UNION ALL SELECT 'kp', 'CDF_CHAR', 'UNITS', ' '
        UNION ALL SELECT 'kp', 'CDF_REAL4', 'FILLVAL', '99'
        UNION ALL SELECT 'ap', 'CDF_CHAR', 'UNITS', 'nT'
        UNION ALL SELECT 'ap', 'CDF_REAL4', 'FILLVAL', '999'
        UNION ALL SELECT 'flux_e2', 'CDF_CHAR', 'UNITS', 'cm^-2 s^-1 sr^-1'
        UNION ALL SELECT 'flux_e2', 'CDF_REAL4', 'FILLVAL', '-1.0E31') a
  JOIN variable_metadata vm ON vm.dataset_id = @ds AND vm.name = a.var
  JOIN data_type t ON t.cdf_type = a.type;

CREATE TABLE dataset_kpap_3h (
  cdf_epoch BIGINT NOT NULL PRIMARY KEY,
  record_number INT,
  epoch DOUBLE,
  kp DOUBLE,
  ap DOUBLE,
  flux_e2 DOUBLE,
  load_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

-- Kp in thirds from 0 to 9: slow waves for quiet and stormy spells plus a varying part. Record n
-- is at 2010-01-01 + 3n hours; the data start on 2009-12-01 (n = -248).
INSERT INTO dataset_kpap_3h (cdf_epoch, record_number, epoch, kp)
  SELECT 63429523200000 + n * 10800000, n, 63429523200000 + n * 10800000,
         LEAST(9, GREATEST(0, ROUND(3 * (2.5 + 1.5 * SIN(n / 9.7) + 1.2 * SIN(n / 2.3 + 1)
                                         + MOD(CRC32(n), 100) / 40)) / 3))
  FROM (SELECT CAST(seq AS SIGNED) - 248 AS n FROM seq_0_to_100000) s
  WHERE 63429523200000 + n * 10800000
        < 62167219200000 + 1000 * UNIX_TIMESTAMP(UTC_DATE() + INTERVAL 1 DAY);
-- The electron flux grows with the Kp of the day before (1e2 to 1e5).
UPDATE dataset_kpap_3h k LEFT JOIN dataset_kpap_3h p ON p.cdf_epoch = k.cdf_epoch - 86400000
  SET k.ap = ROUND(EXP(0.62 * k.kp) - 0.8),
      k.flux_e2 = ROUND(POW(10, 2 + COALESCE(p.kp, k.kp) / 3), 1);
UPDATE dataset SET epoch_end = (SELECT MAX(cdf_epoch) FROM dataset_kpap_3h) WHERE id = @ds;
