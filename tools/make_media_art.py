#!/usr/bin/env python3
"""Writes the placeholder pictures of the media commands under src/main/assets: the sound
dialog's buttons and background (MediaDialog's default names, the PlaySound sample passes the
same) and the six cube faces of the sample panorama (pano/*.png). Each is one solid colour with
its word in white capitals (a 5x7 dot font), PNG.
Usage: python3 tools/make_media_art.py   (from the project root)"""
import os

import io_format

FONT = {'A': '01110100011000111111100011000110001', 'B': '11110100011111010001100011000111110',
        'C': '01110100011000010000100001000101110', 'D': '11110100011000110001100011000111110',
        'E': '11111100001111010000100001000011111', 'F': '11111100001111010000100001000010000',
        'G': '01110100011000010111100011000101111', 'H': '10001100011111110001100011000110001',
        'I': '01110001000010000100001000010001110', 'K': '10001100101110010010100101000110001',
        'L': '10000100001000010000100001000011111', 'M': '10001110111010110001100011000110001',
        'N': '10001110011010110011100011000110001', 'O': '01110100011000110001100011000101110',
        'P': '11110100011000111110100001000010000', 'R': '11110100011000111110101001001010001',
        'S': '01111100001000001110000010000111110', 'T': '11111001000010000100001000010000100',
        'U': '10001100011000110001100011000101110', 'V': '10001100011000110001100010101000100',
        'W': '10001100011000110101101011101110001', 'X': '10001100010101000100010101000110001',
        'Y': '10001100010101000100001000010000100', ' ': '0' * 35}

def png(path, w, h, rgb, word=''):
    scale = max(1, min(h // 10, w // (6 * max(len(word), 1) + 2)))
    x0, y0 = (w - (6 * len(word) - 1) * scale) // 2, (h - 7 * scale) // 2
    rows = b''
    for y in range(h):
        rows += b'\0'
        for x in range(w):
            cx, cy = (x - x0) // scale, (y - y0) // scale
            on = 0 <= cy < 7 and 0 <= cx < 6 * len(word) and cx % 6 < 5 and x >= x0 and y >= y0 and \
                FONT[word[cx // 6]][cy * 5 + cx % 6] == '1'
            rows += b'\xff\xff\xff' if on else bytes.fromhex(rgb)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'wb').write(io_format.png(w, h, rows))
    print(path)

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets')
for name, rgb, word in [('button_black_play', '207020', 'PLAY'), ('button_black_pause', 'a06010', 'PAUSE'),
                        ('playback_next_icon', '2050a0', 'NEXT'), ('playback_prev', '6030a0', 'PREV'),
                        ('button_sound', '207080', 'SOUND'), ('button_sound_click', '802020', 'MUTE')]:
    png(os.path.join(root, name + '.png'), 64, 32, rgb, word)
png(os.path.join(root, 'backgroundplayer.png'), 32, 16, '303030')
for name, rgb, word in [('forward', 'c03030', 'FRONT'), ('right', '30a030', 'RIGHT'), ('back', '3050c0', 'BACK'),
                        ('left', 'c0a020', 'LEFT'), ('up', '20a0c0', 'UP'), ('down', '805030', 'DOWN')]:
    png(os.path.join(root, 'pano', name + '.png'), 64, 64, rgb, word)
