#!/usr/bin/env python3
"""Writes a plain placeholder PNG: one solid rectangle (or circle with --round) in one colour.

   python3 tools/placeholder_png.py OUT.png WIDTH HEIGHT RRGGBB [--round]

The app's missing art is replaced by such shapes (see README.md, "Resources"); nothing is drawn
or fetched from elsewhere.
"""
import struct, sys, zlib


def png(path, w, h, rgb, round_=False):
    r, g, b = (int(rgb[i:i + 2], 16) for i in (0, 2, 4))
    rows = []
    for y in range(h):
        row = bytearray([0])
        for x in range(w):
            inside = not round_ or ((x - w / 2 + .5) ** 2 / (w / 2) ** 2 + (y - h / 2 + .5) ** 2 / (h / 2) ** 2) <= 1
            row += bytes([r, g, b, 255 if inside else 0])
        rows.append(bytes(row))

    def chunk(kind, data):
        c = kind + data
        return struct.pack('>I', len(data)) + c + struct.pack('>I', zlib.crc32(c) & 0xffffffff)

    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n')
        f.write(chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)))
        f.write(chunk(b'IDAT', zlib.compress(b''.join(rows), 9)))
        f.write(chunk(b'IEND', b''))


if __name__ == '__main__':
    a = sys.argv[1:]
    png(a[0], int(a[1]), int(a[2]), a[3], '--round' in a)
