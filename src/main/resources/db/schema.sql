-- Admin program tables (MySQL dialect). vhf holds the invoices that the invoicing program writes.
CREATE TABLE users (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    user_name VARCHAR(64) NOT NULL DEFAULT '',
    user_pass VARCHAR(64) NOT NULL DEFAULT '',
    first_name VARCHAR(64) NOT NULL DEFAULT '',
    last_name VARCHAR(64) NOT NULL DEFAULT '',
    email VARCHAR(128) NOT NULL DEFAULT '',
    pin_no VARCHAR(32) NOT NULL DEFAULT '',
    add_vhf_access CHAR(1) NOT NULL DEFAULT '0',
    add_vhf_evez_access CHAR(1) NOT NULL DEFAULT '0',
    user_create_access CHAR(1) NOT NULL DEFAULT '0',
    user_is_admin CHAR(1) NOT NULL DEFAULT '0',
    status CHAR(1) NOT NULL DEFAULT '0',
    obj_codes VARCHAR(255) NOT NULL DEFAULT ''
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE objects (
    oid VARCHAR(32) NOT NULL PRIMARY KEY,
    obj_code VARCHAR(32) NOT NULL DEFAULT '',
    obj_name VARCHAR(128) NOT NULL DEFAULT '',
    is_sync CHAR(1) NOT NULL DEFAULT '0'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE user_objects (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    user_id VARCHAR(32) NOT NULL,
    obj_id VARCHAR(32) NOT NULL,
    in_date VARCHAR(14) NOT NULL DEFAULT '',
    state CHAR(1) NOT NULL DEFAULT '0'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE vhf (
    oid VARCHAR(32) NOT NULL PRIMARY KEY,
    mk VARCHAR(32) NOT NULL DEFAULT '',
    vhf_ser VARCHAR(16) NOT NULL DEFAULT '',
    vhf_nom VARCHAR(32) NOT NULL DEFAULT '',
    state CHAR(1) NOT NULL DEFAULT '0',
    user_obj_code VARCHAR(32) NOT NULL DEFAULT ''
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE bildirish (
    bildirish_no VARCHAR(64) NOT NULL DEFAULT '',
    obj_code VARCHAR(32) NOT NULL DEFAULT ''
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE bildirish_det (
    bildirish_no VARCHAR(64) NOT NULL DEFAULT '',
    vhf_ser VARCHAR(16) NOT NULL DEFAULT '',
    vhf_no VARCHAR(32) NOT NULL DEFAULT ''
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE bildirish_olmayan (
    vhf_ser VARCHAR(16) NOT NULL DEFAULT '',
    vhf_no VARCHAR(32) NOT NULL DEFAULT '',
    obj_code VARCHAR(32) NOT NULL DEFAULT ''
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
