#!/usr/bin/env python3
"""Stand-in for the Wi-Fi camera (a device these machines lack).

It speaks the app's own protocol, as CommandDefs and DeviceMsgHandler lay it out: little-endian
packets with a 10-byte header (start code 46 44 57 4E, main id, child id, length). Requests come
over UDP on port 20001 and are answered to the address and port they came from; thumbnails and
file data go over the newest TCP connection the app has opened to port 30000.

The SD card is a folder: its .jpg files are photos, its .avi files videos (a video's thumbnail is
the .jpg of the same base name, which is then not listed as a photo). A thumbnail is the JPEG
embedded in the .jpg's EXIF block where it has one, as a camera's photos do, else the whole .jpg.
A missing folder is a missing card. A file that appears in the folder is announced with the (0,3)
new-file notice, as the camera does when it records one.

Usage: camera.py SD_FOLDER [--udp-port 20001] [--tcp-port 30000]
"""
import argparse
import datetime
import os
import select
import socket
import struct
import time

START = 0x4E574446
PATH = "/DCIM/"


def header(main, child, length):
    return struct.pack("<IHHH", START, main & 0xFFFF, child, length & 0xFFFF)


def cstring(text, size):
    return text.encode()[:size].ljust(size, b"\0")


def exif_thumbnail(data):
    """The JPEG thumbnail in a photo's EXIF block (IFD1), as cameras embed one; else None."""
    at = 2
    while data[:2] == b"\xff\xd8" and at + 4 <= len(data) and data[at] == 0xFF and data[at + 1] != 0xDA:
        size = struct.unpack(">H", data[at + 2:at + 4])[0]
        if data[at + 1] == 0xE1 and data[at + 4:at + 10] == b"Exif\0\0":
            tiff = data[at + 10:at + 2 + size]
            order = "<" if tiff[:2] == b"II" else ">"
            try:
                ifd0 = struct.unpack(order + "I", tiff[4:8])[0]
                entries = struct.unpack(order + "H", tiff[ifd0:ifd0 + 2])[0]
                ifd1 = struct.unpack(order + "I", tiff[ifd0 + 2 + 12 * entries:ifd0 + 6 + 12 * entries])[0]
                tags = {}
                for i in range(struct.unpack(order + "H", tiff[ifd1:ifd1 + 2])[0] if ifd1 else 0):
                    tag, _, _, value = struct.unpack(order + "HHII", tiff[ifd1 + 2 + 12 * i:ifd1 + 14 + 12 * i])
                    tags[tag] = value
                start, length = tags[0x201], tags[0x202]
            except (struct.error, KeyError):
                return None
            return tiff[start:start + length] or None
        at += 2 + size
    return None


class Camera:
    def __init__(self, folder, udp_port, tcp_port):
        self.folder = folder
        self.udp = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
        self.udp.bind(("0.0.0.0", udp_port))
        self.listener = socket.socket(socket.AF_INET, socket.SOCK_STREAM)
        self.listener.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
        self.listener.bind(("0.0.0.0", tcp_port))
        self.listener.listen(8)
        self.connections = []
        self.client = None
        self.known = set(self.names())

    # ---- the card
    def names(self):
        if not os.path.isdir(self.folder):
            return []
        return [n for n in os.listdir(self.folder) if os.path.isfile(os.path.join(self.folder, n))]

    def videos(self):
        return self.sorted_files(n for n in self.names() if n.endswith(".avi"))

    def photos(self):
        videos = {n[:-4] for n in self.names() if n.endswith(".avi")}
        return self.sorted_files(n for n in self.names() if n.endswith(".jpg") and n[:-4] not in videos)

    def sorted_files(self, names):
        return sorted(names, key=lambda n: (os.path.getmtime(os.path.join(self.folder, n)), n))

    def t_file(self, name):
        full = os.path.join(self.folder, name)
        when = datetime.datetime.fromtimestamp(os.path.getmtime(full))
        attribute = (1 if name.endswith(".avi") else 0) | (0 if os.access(full, os.W_OK) else 4)
        return (cstring(PATH, 24)
                + struct.pack("<HBBBBB", when.year, when.month, when.day, when.hour, when.minute, when.second)
                + struct.pack("<Bi", attribute, os.path.getsize(full)) + cstring(name, 32))

    # ---- replies
    def reply(self, address, main, child, length, body=b""):
        self.udp.sendto(header(main, child, length) + body, address)

    def status(self, address):
        card = os.path.isdir(self.folder)
        body = struct.pack("<BBiiiiiBBBBiq", 1, 0 if card else 1, len(self.videos()), 0,
                           len(self.photos()), 0, 0, 100, 0, 0, 0, 0, 1)
        self.reply(address, 0, 1, len(body), body)

    def file_list(self, address, child, files, start, end):
        wanted = files[max(start, 1) - 1:end]
        done = 0
        while True:
            frame = wanted[done:done + 50]
            body = struct.pack("<hh", len(frame), start - 1 + done) + b"".join(self.t_file(n) for n in frame)
            self.reply(address, 2, child, len(body), body)
            done += len(frame)
            if done >= len(wanted):
                break

    def accept_pending(self):
        # The app connects before it sends the request, so its connection is already queued.
        while select.select([self.listener], [], [], 0)[0]:
            self.connections.append(self.listener.accept()[0])

    def newest_connection(self):
        self.accept_pending()
        return self.connections[-1] if self.connections else None

    def send_over_tcp(self, data):
        # Paced like the camera's Wi-Fi (about 6 MB/s); a connection the app closes ends it.
        connection = self.newest_connection()
        if connection is None:
            return
        try:
            for start in range(0, len(data), 32768):
                connection.sendall(data[start:start + 32768])
                time.sleep(0.005)
        except OSError:
            self.drop(connection)

    def drop(self, connection):
        if connection in self.connections:
            self.connections.remove(connection)
        connection.close()

    def request(self, data, address):
        if len(data) < 10:
            return
        start, main, child, length = struct.unpack("<IHHH", data[:10])
        body = data[10:]
        if start != START:
            return
        self.client = address
        if (main, child) == (0, 1):
            self.status(address)
        elif (main, child) == (0x20, 1):
            self.reply(address, 0x20, 1, 7, body[:7])
        elif (main, child) == (1, 1):
            self.reply(address, 1, 0x11, 1, body[:1])
        elif main == 2 and child in (1, 3):
            first, last = struct.unpack("<hh", body[:4])
            self.file_list(address, child, self.videos() if child == 1 else self.photos(), first, last)
        elif (main, child) == (3, 1):
            name = body[4 + 36:4 + 68].split(b"\0")[0].decode()
            source = name[:-4] + ".jpg"
            if name not in self.names() or source not in self.names():
                self.reply(address, 3, 1, 69, b"\x01" + body[4:72])
                return
            self.reply(address, 3, 1, 69, b"\x00" + self.t_file(name))
            with open(os.path.join(self.folder, source), "rb") as f:
                thumbnail = f.read()
            thumbnail = exif_thumbnail(thumbnail) or thumbnail
            self.send_over_tcp(struct.pack("<Ii", START, len(thumbnail)).ljust(64, b"\0") + thumbnail)
        elif (main, child) == (10, 1):
            name = body[32:64].split(b"\0")[0].decode()
            if name not in self.names():
                self.reply(address, 10, 1, 69, b"\x01" + bytes(68))
                return
            self.reply(address, 10, 1, 69, b"\x00" + self.t_file(name))
            with open(os.path.join(self.folder, name), "rb") as f:
                self.send_over_tcp(f.read())
        elif (main, child) == (9, 1):
            name = body[32:64].split(b"\0")[0].decode()
            full = os.path.join(self.folder, name)
            if name not in self.names():
                result = 1
            elif not os.access(full, os.W_OK):
                result = 2
            else:
                time.sleep(0.1)  # a card's delete takes a while on the camera
                os.remove(full)
                self.known.discard(name)
                result = 0
            self.reply(address, 9, 1, 1, bytes([result]))

    def announce_new_files(self):
        names = set(self.names())
        for name in sorted(names - self.known):
            if self.client and name.endswith((".jpg", ".avi")):
                self.reply(self.client, 0, 3, 68, self.t_file(name))
        self.known = names

    def serve(self):
        while True:
            readable = select.select([self.udp, self.listener] + self.connections, [], [], 0.5)[0]
            for source in readable:
                if source is self.udp:
                    data, address = self.udp.recvfrom(4096)
                    self.request(data, address)
                elif source is self.listener:
                    self.accept_pending()
                else:
                    try:
                        gone = not source.recv(4096)
                    except OSError:
                        gone = True
                    if gone:
                        self.drop(source)
            self.announce_new_files()


def main():
    parser = argparse.ArgumentParser(description="Camera stand-in for LeLeCam")
    parser.add_argument("folder")
    parser.add_argument("--udp-port", type=int, default=20001)
    parser.add_argument("--tcp-port", type=int, default=30000)
    args = parser.parse_args()
    Camera(args.folder, args.udp_port, args.tcp_port).serve()


if __name__ == "__main__":
    main()
