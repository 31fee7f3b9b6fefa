#!/usr/bin/env python3
"""Writes the offline map tiles that WelsanoMapTileFilesystemProvider reads from the assets, at the
tile source's relative path Tehran/<zoom>/<x>/<y>.png: placeholders of 256x256 pixels, one solid
colour each with a thin darker border so neighbouring tiles tell apart, for the zooms around the
map's start zoom (12) and the 3x3 tiles around the sample map's start point.
Usage: python3 tools/make_tiles.py   (from the project root)"""
import math, os

import io_format

LAT, LON, ZOOMS, SIZE = 35.6892, 51.3890, (11, 12, 13), 256
PALETTE = [0xe8d8a0, 0xa0d0e8, 0xc0e0a0, 0xe0b0c0, 0xd0c0e8, 0xf0d0a0, 0xb0e0d0, 0xe0e0b0, 0xc8c8c8]

def png(rgb):
    c = bytes([(rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255])
    d = bytes(v * 3 // 4 for v in c)
    edge = b'\0' + d * SIZE
    row = b'\0' + d + c * (SIZE - 2) + d
    return io_format.png(SIZE, SIZE, edge + row * (SIZE - 2) + edge)

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets', 'Tehran')
for z in ZOOMS:
    n = 2 ** z
    cx = int((LON + 180) / 360 * n)
    cy = int((1 - math.asinh(math.tan(math.radians(LAT))) / math.pi) / 2 * n)
    for x in range(cx - 1, cx + 2):
        for y in range(cy - 1, cy + 2):
            path = os.path.join(root, str(z), str(x), '%d.png' % y)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            open(path, 'wb').write(png(PALETTE[(x - cx + 1) * 3 + (y - cy + 1)]))
            print(os.path.relpath(path, os.path.join(root, '..')))
