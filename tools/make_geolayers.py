#!/usr/bin/env python3
"""Writes src/main/assets/geoLayers.db, the geo layer objects that the Tehran map copies to the app's
databases folder and GeoLayerDatabase reads: table geo_objects(id, lat, long, name, layer, line),
a few points of some layers (the English keys of R.array.geo_layers_english) near the map's start.
Usage: python3 tools/make_geolayers.py   (from the project root)"""
import os, sqlite3

OBJECTS = [
    (35.7010, 51.3910, 'دبیرستان البرز', 'school'), (35.6950, 51.4050, 'دبستان فردوسی', 'school'),
    (35.7035, 51.4000, 'بیمارستان سینا', 'hospital'), (35.6820, 51.4110, 'بیمارستان امام خمینی', 'hospital'),
    (35.6870, 51.3800, 'مسجد امام', 'mosque'), (35.6900, 51.3950, 'پارک شهر', 'greenery'),
    (35.7080, 51.4100, 'بوستان لاله', 'greenery'), (35.6980, 51.4150, 'سینما آزادی', 'cinema'),
    (35.6930, 51.4200, 'هتل لاله', 'hotel'), (35.6850, 51.3990, 'تالار وحدت', 'culturalcenter'),
]

path = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets', 'geoLayers.db')
if os.path.exists(path):
    os.remove(path)
db = sqlite3.connect(path)
db.execute('CREATE TABLE geo_objects(id integer primary key autoincrement, lat real,long real,name text,'
           'layer text,line text)')
db.executemany('INSERT INTO geo_objects (lat, long, name, layer, line) VALUES (?, ?, ?, ?, NULL)', OBJECTS)
db.commit()
db.close()
print('geoLayers.db', os.path.getsize(path), 'bytes')
