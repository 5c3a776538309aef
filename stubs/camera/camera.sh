#!/bin/bash
# Starts or stops the camera stand-in (camera.py) in a network namespace of its own, joined to
# this machine by a veth pair: the app binds its UDP port to the camera's port, so the two can't
# share one network stack. The camera is then at 10.233.33.1, this machine at 10.233.33.2.
# Usage (as root): camera.sh start SD_FOLDER | camera.sh stop
set -e
NS=lelecam-camera
here="$(cd "$(dirname "$0")" && pwd)"
stop() {
  if [ -f /tmp/lelecam-camera.pid ]; then kill "$(cat /tmp/lelecam-camera.pid)" 2> /dev/null || true; rm -f /tmp/lelecam-camera.pid; fi
  ip link del lelecam0 2> /dev/null || true
  ip netns del $NS 2> /dev/null || true
}
case "$1" in
  start)
    stop
    ip netns add $NS
    ip link add lelecam0 type veth peer name lelecam1
    ip link set lelecam1 netns $NS
    ip addr add 10.233.33.2/24 dev lelecam0
    ip link set lelecam0 up
    ip netns exec $NS ip addr add 10.233.33.1/24 dev lelecam1
    ip netns exec $NS ip link set lelecam1 up
    ip netns exec $NS ip link set lo up
    ip netns exec $NS python3 "$here/camera.py" "$2" > /tmp/lelecam-camera.log 2>&1 &
    echo $! > /tmp/lelecam-camera.pid
    sleep 0.5
    ;;
  stop) stop ;;
  *) echo "usage: $0 start SD_FOLDER | stop" >&2; exit 2 ;;
esac
