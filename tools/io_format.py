"""The byte formats the tools/ writers share: the app's IO format (ints 4 bytes little-endian,
booleans 1 byte, colors 3 bytes R G B, strings an int length then UTF-16 units low byte first,
each stored one higher: IO.readString subtracts 1) and PNG pictures (8-bit RGB)."""
import struct, zlib

def i(v): return struct.pack('<i', v)
def b(v): return bytes([1 if v else 0])
def c(rgb): return bytes([(rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255])
def s(t): return i(len(t)) + b''.join(struct.pack('<H', ord(ch) + 1) for ch in t)

def png(w, h, rows):
    """A PNG of w x h pixels from its rows, each a filter byte (0) and w RGB triples."""
    def chunk(t, d): return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) +
            chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))
