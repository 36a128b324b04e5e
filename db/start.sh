#!/usr/bin/env bash
# Starts a private MariaDB server for the ODI database on 127.0.0.1 (port $ODI_PORT, default
# 3307, data in $ODI_DATA_DIR, default target/mariadb), creates the database and its user and
# loads schema.sql and sample.sql when the database is new (or ODI_RELOAD=1).
# Prints the export lines of the ODI_* variables the programs read:
#   eval "$(bash db/start.sh)"
set -e
here=$(cd "$(dirname "$0")" && pwd)
port=${ODI_PORT:-3307}
dir=${ODI_DATA_DIR:-$here/../target/mariadb}
db=${ODI_DB:-odi}
user=${ODI_USER_3:-odi}
pw=${ODI_PW_3:-odi}
mkdir -p "$dir"
dir=$(cd "$dir" && pwd)
sock=$dir/mysqld.sock
sql() { mariadb --protocol=socket --socket="$sock" -uroot "$@"; }

if ! mariadb-admin --protocol=socket --socket="$sock" -uroot ping >/dev/null 2>&1; then
  if [ ! -d "$dir/data/mysql" ]; then
    mariadb-install-db --user=root --datadir="$dir/data" --skip-test-db \
      --auth-root-authentication-method=socket >&2
  fi
  nohup mariadbd --user=root --datadir="$dir/data" --socket="$sock" --port="$port" \
    --bind-address=127.0.0.1 --pid-file="$dir/mysqld.pid" --log-error="$dir/error.log" \
    >/dev/null 2>&1 &
  for i in $(seq 60); do
    mariadb-admin --protocol=socket --socket="$sock" -uroot ping >/dev/null 2>&1 && break
    sleep 1
  done
fi

if [ "${ODI_RELOAD:-0}" = 1 ] || [ -z "$(sql -N -e "SHOW DATABASES LIKE '$db'")" ]; then
  echo "Loading database $db" >&2
  sql -e "DROP DATABASE IF EXISTS \`$db\`; CREATE DATABASE \`$db\`;
          CREATE USER IF NOT EXISTS '$user'@'%' IDENTIFIED BY '$pw';
          GRANT ALL ON \`$db\`.* TO '$user'@'%';"
  sql "$db" < "$here/schema.sql"
  sql "$db" < "$here/sample.sql"
fi

echo "export ODI_HOST=127.0.0.1 ODI_PORT=$port ODI_DB=$db ODI_USER_3=$user ODI_PW_3=$pw"
