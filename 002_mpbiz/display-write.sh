#!/bin/sh
# display-write.sh <file> <device>: writes the bytes of <file> to the customer display's
# device path (e.g. /dev/ttyS0). Run by com.m16e.free.tools.devices.Display from the
# working directory for each line or clear it sends to a display row of the database.
cat "$1" > "$2"
