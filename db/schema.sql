-- Schema of the ODI database as odi.Database and zalrovio.dbt.ODIDatabase read and write it.
-- Epochs are CDF epoch milliseconds (milliseconds since 0000-01-01).

CREATE TABLE data_type (
  id INT AUTO_INCREMENT PRIMARY KEY,
  cdf_type VARCHAR(32) NOT NULL UNIQUE
);

INSERT INTO data_type (cdf_type) VALUES
  ('CDF_BYTE'), ('CDF_CHAR'), ('CDF_UCHAR'), ('CDF_INT1'), ('CDF_INT2'), ('CDF_INT4'),
  ('CDF_INT8'), ('CDF_UINT1'), ('CDF_UINT2'), ('CDF_UINT4'), ('CDF_REAL4'), ('CDF_REAL8'),
  ('CDF_FLOAT'), ('CDF_DOUBLE'), ('CDF_EPOCH'), ('CDF_EPOCH16'), ('CDF_TIME_TT2000');

CREATE TABLE dataset (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(128) NOT NULL UNIQUE,
  sedat_name VARCHAR(128),
  epoch_start BIGINT,
  epoch_end BIGINT,
  creation_date DATETIME,
  modification_date DATETIME
);

CREATE TABLE dataset_metadata (
  id INT AUTO_INCREMENT PRIMARY KEY,
  dataset_id INT NOT NULL,
  attribute VARCHAR(128) NOT NULL,
  data_type_id INT,
  entry_number INT NOT NULL DEFAULT 1,
  value TEXT,
  UNIQUE (dataset_id, attribute, entry_number)
);

CREATE TABLE variable_metadata (
  id INT AUTO_INCREMENT PRIMARY KEY,
  dataset_id INT NOT NULL,
  data_type_id INT,
  name VARCHAR(128) NOT NULL,
  number_elements INT,
  dims INT NOT NULL DEFAULT 0,
  sizes VARCHAR(64),
  record_variance CHAR(1),
  dimension_variances VARCHAR(64),
  UNIQUE (dataset_id, name)
);

CREATE TABLE variable_attribute (
  id INT AUTO_INCREMENT PRIMARY KEY,
  variable_metadata_id INT NOT NULL,
  data_type_id INT,
  name VARCHAR(128) NOT NULL,
  value TEXT,
  UNIQUE (variable_metadata_id, name)
);

-- The values of a non-record-varying variable (e.g. the labels LABL_PTR_1 points at), in order.
CREATE TABLE variable_nrv (
  id INT AUTO_INCREMENT PRIMARY KEY,
  variable_metadata_id INT NOT NULL,
  value VARCHAR(255)
);
