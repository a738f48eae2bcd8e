#!/usr/bin/env bash
# create-db.sh [dbname] - creates the MpBiz database on the local PostgreSQL server.
#
# As the postgres superuser: creates the role of mpbiz.properties (db.user / db.password) when
# missing, drops and re-creates the database (default: db.name) owned by that role, creates the
# schema (db.schema) when it is not public, then loads sql/mpbiz.sql as that role, stopping on
# the first SQL error.
set -euo pipefail

dir="$(cd "$(dirname "$0")/.." && pwd)"
props="$dir/mpbiz.properties"
sql="$dir/sql/mpbiz.sql"

prop() {
	sed -n "s/^[[:space:]]*$1[[:space:]]*[=:][[:space:]]*//p" "$props" | tail -n 1 | tr -d '\r'
}

db="${1:-$(prop db.name)}"
user="$(prop db.user)"
password="$(prop db.password)"
schema="$(prop db.schema)"
schema="${schema:-public}"

if [ -z "$db" ] || [ -z "$user" ]; then
	echo "create-db.sh: db.name and db.user must be set in $props" >&2
	exit 1
fi

# psql as the postgres superuser
su_psql() {
	if [ "$(id -un)" = postgres ]; then
		psql "$@"
	elif command -v sudo >/dev/null; then
		sudo -u postgres psql "$@"
	elif [ "$(id -u)" = 0 ] && command -v su >/dev/null; then
		(cd / && su postgres -c "$(printf '%q ' psql "$@")")
	else
		psql -U postgres "$@"
	fi
}

psql_vars=(-X -q -v ON_ERROR_STOP=1 -v "db=$db" -v "user=$user" -v "password=$password" -v "schema=$schema")

su_psql "${psql_vars[@]}" -d postgres <<'SQL'
SET client_min_messages = warning;
SELECT format('CREATE ROLE %I LOGIN', :'user')
 WHERE NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = :'user') \gexec
ALTER ROLE :"user" LOGIN PASSWORD :'password';
DROP DATABASE IF EXISTS :"db" WITH (FORCE);
CREATE DATABASE :"db" OWNER :"user" TEMPLATE template0 ENCODING 'UTF8';
SQL

{
	if [ "$schema" != public ]; then
		echo 'CREATE SCHEMA :"schema" AUTHORIZATION :"user";'
		echo 'ALTER ROLE :"user" IN DATABASE :"db" SET search_path = :"schema";'
		echo 'SET search_path = :"schema";'
	fi
	echo 'SET ROLE :"user";'
	cat "$sql"
} | su_psql "${psql_vars[@]}" -d "$db"

echo "create-db.sh: database $db created for role $user"
